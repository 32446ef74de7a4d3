/*
 * Base unchecked exception for validation findings that carries a critical flag; the base
 * printException logs nothing and getcheckLogRecord returns null, so subclasses override them.
 */
package ru.dalvibex.xbrlcsvvalidator.model.exception;

import java.util.ResourceBundle;

import org.slf4j.Logger;

public abstract class CheckException extends RuntimeException {
    public CheckException(String message, boolean isCritical) { super(message);
    this.isCritical=isCritical;}

    /**
     * The initializer runs before constructor bodies, so values set by a constructor win, and the
     * cause-only constructor keeps false.
     */
    private boolean isCritical = false;

    public CheckException(boolean isCritical) {

        this.isCritical = isCritical;
    }

    public CheckException(Exception e) {
        super(e);
    }


    public void printException(Logger logger) {
    }

    public boolean isCritical(){
        return  isCritical;
    }
    public CheckLogRecord getcheckLogRecord()
    {
        return null;
    }

    public static ResourceBundle resourceBundle = ResourceBundle.getBundle("csvvalidator");
}
