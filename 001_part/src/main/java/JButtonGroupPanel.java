/*
 * Lays out buttons in a grid and puts each AbstractButton added to it into one ButtonGroup, so
 * selecting one clears the others. Each such button reports its clicks to this panel, which passes
 * on a new event, carrying the button's text, to its own listeners. Selection can be set or read
 * either by button or by button text.
 */
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JPanel;

public class JButtonGroupPanel extends JPanel implements ActionListener {
  protected Vector        buttons = new Vector();
  protected Vector        listeners;
  protected ButtonGroup   group;

  public JButtonGroupPanel()
  {
    group = new ButtonGroup();
    listeners = new Vector();
    super.setLayout(new GridLayout());
  }

  public JButtonGroupPanel(ButtonGroup grp)
  {
    // add the buttons of the given group to this panel's own group
    group = new ButtonGroup();
    listeners = new Vector();
    super.setLayout(new GridLayout());
    Enumeration e = grp.getElements();
    while (e.hasMoreElements())
    {
      // Each button goes through addImpl, which puts it in this panel's group and lays it out.
      add((AbstractButton)e.nextElement());
    }
  }

  // from ButtonGroup
  public Enumeration getElements() { return group.getElements(); }

  public void addActionListener(ActionListener listener)
  {
    if (!listeners.contains(listener))
    {
      listeners.addElement(listener);
    }
  }

  public void removeActionListener(ActionListener listener)
  {
    if (listeners.contains(listener))
    {
      listeners.removeElement(listener);
    }
  }
  
  public void actionPerformed(ActionEvent event)
  {
    Vector     vector;
    synchronized(listeners)
    {
      // Dispatching from a copy lets a listener add or remove listeners while the loop runs.
      vector = (Vector)listeners.clone();
    }
    // The new event's source is this panel and its command is the clicked button's text, so a
    // button labelled "OK" yields the command "OK".
    ActionEvent evt = 
      new ActionEvent(this, 
                      ActionEvent.ACTION_FIRST, 
                      ((AbstractButton)event.getSource()).getText());
    Enumeration e = vector.elements();
    while (e.hasMoreElements())
    {
      ((ActionListener)e.nextElement()).actionPerformed(evt);
    }
  }

  /**
   * A button already held is ignored entirely and is not laid out again; components that are not
   * buttons are laid out without joining the group.
   */
  protected void addImpl(Component comp, Object constraints, int index)
  {
    if (comp instanceof AbstractButton)
    {
      AbstractButton btn = (AbstractButton)comp;
      if (!buttons.contains(btn))
      {
        buttons.addElement(btn);
        group.add(btn);
        btn.addActionListener(this);
        super.addImpl(comp, constraints, index);
      }
    }
    else
        super.addImpl(comp, constraints, index);
  }

  /**
   * The button is dropped from the list and the group only; it stays in the panel as a component
   * and this panel stays its action listener.
   */
  public void remove(AbstractButton btn)
  {
    if (buttons.contains(btn))
    {
      buttons.removeElement(btn);
      group.remove(btn);
    }
  }

  public void setSelection(AbstractButton btn, boolean f)
  {
    btn.getModel().setSelected(f);
  }

  /**
   * Every button whose text matches exactly is changed, not just the first one found.
   */
  public void setSelection(String text, boolean f)
  {
    Enumeration e = buttons.elements();
    while (e.hasMoreElements())
    {
      AbstractButton btn = (AbstractButton)e.nextElement();
      if (btn.getText().equals(text)) setSelection(btn, f);
    }
  }

  /**
   * Models are compared by identity; null comes back when nothing is selected.
   */
  public AbstractButton getSelection()
  {
    ButtonModel     model = group.getSelection();
    Enumeration e     = buttons.elements();
    AbstractButton  btn;
    while (e.hasMoreElements())
    {
      btn = (AbstractButton)e.nextElement();
      if (btn.getModel() == model) 
        return btn;
    }
    return null;
  }

  public boolean isSelected(AbstractButton btn)
  {
    return (btn == getSelection());
  }

  public boolean isSelected(String text)
  {
    AbstractButton selected = getSelection();
    // With no selection this gives false rather than throwing.
    return (selected != null && text.equals(selected.getText()));
  }

}
