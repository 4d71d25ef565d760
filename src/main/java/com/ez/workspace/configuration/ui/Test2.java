/*
 * Runs a demo shell stacking two ExpandableComposite sections vertically, each with an empty
 * expansion listener. The first section lists the system error, information, warning and question
 * icons in one column, each followed by a label with its name. The second section pairs labels
 * with a Scale, a Spinner and a Slider in two equal columns. The static helper revalidateLayout is
 * not called from main: it walks up from a control, resizes expand items, fixes the nearest
 * scroller and then lays out again.
 */
package com.ez.workspace.configuration.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ExpandBar;
import org.eclipse.swt.widgets.ExpandItem;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Scale;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Slider;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.ExpandableComposite;

public class Test2
{
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Contoso\n"
			+ "5737-B16\n" + "© Copyright Contoso Ltd. 2003, 2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with Contoso Ltd.\n\n";

	public static void main(String[] args)
	{
		Display display = new Display();
		Shell shell = new Shell(display);
		shell.setLayout(new RowLayout(SWT.VERTICAL));
		shell.setText("ExpandBar Example");
		
		Image image;

		{
		ExpandableComposite ec1 = new ExpandableComposite(shell, SWT.NONE);
		ec1.setLayout(new GridLayout(1, true));
		ec1.addExpansionListener(new ExpansionAdapter(){
			@Override
			public void expansionStateChanged(ExpansionEvent e)
			{
			}
			
		});
		ec1.setText("Prima");
		GridData data = new GridData();
		data.grabExcessVerticalSpace = true;
		data.verticalAlignment = GridData.FILL;
		
		image = display.getSystemImage(SWT.ICON_QUESTION);

		
		Composite composite = new Composite(ec1, SWT.NONE);
		ec1.setClient(composite);
		// A 10 pixel margin on every side and 10 pixels between rows.
		GridLayout layout = new GridLayout(1, false);
		layout.marginBottom = 10;
		layout.marginRight = 10;
		layout.marginTop = 10;
		layout.marginLeft = 10;
		layout.verticalSpacing=10;
		composite.setLayout(layout);

		Label label;
		
		// The layout has one column, so each icon and each name label gets its own row.
		label = new Label(composite, SWT.NONE);
		image = display.getSystemImage(SWT.ICON_ERROR);
		label.setImage(image);

		label = new Label(composite, SWT.NONE);
		label.setText("SWT.ICON_ERROR");

		label = new Label(composite, SWT.NONE);
		image = display.getSystemImage(SWT.ICON_INFORMATION);
		label.setImage(image);

		label = new Label(composite, SWT.NONE);
		label.setText("SWT.ICON_INFORMATION");

		label = new Label(composite, SWT.NONE);
		image = display.getSystemImage(SWT.ICON_WARNING);
		label.setImage(image);

		label = new Label(composite, SWT.NONE);
		label.setText("SWT.ICON_WARNING");
		
		label = new Label(composite, SWT.NONE);
		image = display.getSystemImage(SWT.ICON_QUESTION);
		label.setImage(image);

		label = new Label(composite, SWT.NONE);
		label.setText("SWT.ICON_QUESTION");
		}
		
		{
		ExpandableComposite ec2 = new ExpandableComposite(shell, SWT.NONE);
		ec2.addExpansionListener(new ExpansionAdapter(){
			@Override
			public void expansionStateChanged(ExpansionEvent e)
			{
			}
			
		});

		
		ec2.setLayout(new FillLayout());

		Composite composite = new Composite(ec2, SWT.NONE);
		ec2.setClient(composite);
		// Two equal-width columns, so each row holds a label followed by its widget.
		GridLayout layout = new GridLayout(2, true);
		layout.marginBottom = 10;
		layout.marginRight = 10;
		layout.marginTop = 10;
		layout.marginLeft = 10;
		layout.verticalSpacing=10;
		composite.setLayout(layout);

		Label scaleLabel = new Label(composite, SWT.NONE);
		scaleLabel.setText("Scale");
		new Scale(composite, SWT.NONE);

		Label spinnerLabel = new Label(composite, SWT.NONE);
		spinnerLabel.setText("Spinner");
		new Spinner(composite, SWT.BORDER);

		Label sliderLabel = new Label(composite, SWT.NONE);
		sliderLabel.setText("Slider");
		new Slider(composite, SWT.NONE);
		}


		// The shell gets a fixed 400 by 750 size rather than being packed to its content.
		shell.setSize(400, 750);
		shell.open();
		while (!shell.isDisposed())
		{
			if (!display.readAndDispatch())
			{
				display.sleep();
			}
		}
		display.dispose();
	}
	
	/**
	 * Walks from control up through its ancestors, resizing every ExpandItem of any ExpandBar it
	 * passes, and stops at the first ScrolledComposite or at the topmost composite. It then
	 * updates that scroller's size and relays out the stopping point with all descendants.
	 */
	public static void revalidateLayout(Control control)
	{
		Control current = control;
		do
		{
			if (current instanceof ExpandBar)
			{
				ExpandBar expandBar = (ExpandBar) current;

				for (ExpandItem expandItem : expandBar.getItems())
				{
					// The height is measured at the bar's current width with changed set to true,
					// which drops cached sizes; e.g. if the bar is 300 wide and the item's content
					// needs 120 pixels at that width, the item height becomes 120.
					expandItem.setHeight(expandItem.getControl().computeSize(expandBar.getSize().x, SWT.DEFAULT, true).y);
				}
			}

			current = current.getParent();
		}
		while ((current != null) && (current.getParent() != null) && !(current instanceof ScrolledComposite));

		if (current instanceof ScrolledComposite)
		{
			ScrolledComposite scrolledComposite = (ScrolledComposite) current;
			
			// When either expand flag is set, the min size decides where scroll bars appear, so it
			// is recomputed; otherwise the content is packed to its preferred size.
			if (scrolledComposite.getExpandHorizontal() || scrolledComposite.getExpandVertical()  )
			{
				scrolledComposite.setMinSize(scrolledComposite.getContent().computeSize(SWT.DEFAULT, SWT.DEFAULT, true));
			}
			else
			{
				scrolledComposite.getContent().pack(true);		
			}
		}

		// The current composite is either the scroller or the topmost ancestor reached; it is null
		// only when the starting control had no parent, and then no layout is done.
		if (current instanceof Composite)
		{
			Composite composite = (Composite) current;
			composite.layout(true, true);
		}
	}

}
