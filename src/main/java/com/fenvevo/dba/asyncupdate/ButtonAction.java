package com.fenvevo.dba.asyncupdate;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * 按键动作
 * @see  AbstractAction
 */

public abstract class ButtonAction extends AbstractAction
{
   public static final String BUTTON_TYPE = "type";
   public static final String BUTTON_OK = "ok";
   public static final String BUTTON_CANCEL = "cancel";
   public static final String BUTTON_HELP = "help";
   public static final String BUTTON_USER = "user";

   /**
    * Construct a ButtonAction
    * @param buttonType button type
    */

   public ButtonAction(String buttonType)
   {
     // Stores the type under BUTTON_TYPE so listeners can tell ok, cancel, help and user buttons
     // apart through getValue.
     super();

     putValue(BUTTON_TYPE, buttonType);
   }

   /**
    * Construct a ButtonAction
    * @param text button text
    * @param icon button icon
    */

   public ButtonAction(String text, Icon icon)
   {
     // "user" is the same string as BUTTON_USER, so every text-and-icon button is tagged as a user
     // button.
     this("user");

     putValue(NAME, text);
     putValue(SMALL_ICON, icon);
   }
}
