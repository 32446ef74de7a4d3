/*
 * Report-level finding that can carry a tree of JSON schema errors built from an everit
 * ValidationException. The ErrorItem tree mirrors the exception's hierarchy of causing exceptions
 * and merges siblings with identical messages, so each message appears once per level.
 * printException logs the top message and then walks the tree. getcheckLogRecord returns only the
 * top message, with table, row and header left empty.
 */
package ru.dalvibex.xbrlcsvvalidator.model.exception;

import java.util.ArrayList;
import java.util.List;

import org.everit.json.schema.ValidationException;
import org.slf4j.Logger;

public class ReportCheckException extends CheckException {

    private ErrorItem  errorItem;

    public ReportCheckException(String message)
    {
        super(message, false);
    }
    public ReportCheckException(String message, boolean isCritical) {
        super(message, isCritical);
    }

    public ReportCheckException(String message, boolean isCritical, ValidationException validationException)
    {
        super(message, isCritical);
        errorItem=new ErrorItem(validationException);

    }

    @Override
    public void printException(Logger logger) {
        logger.info("sample output", "", "", "", this.getMessage());
        if(errorItem!=null)
            printError(errorItem, "", 0,logger);
    }

    @Override
    public CheckLogRecord getcheckLogRecord()
    {
      return  new CheckLogRecord("","","",this.getMessage());
    }

    /**
     * Recurses depth-first and adds two spaces of indentation per level, so a grandchild gets
     * four; deep is passed through unchanged.
     */
    private void printError(ErrorItem errorItem, String tab, int deep, Logger logger) {

        logger.info("sample output", "","", "",tab+errorItem.message+" ");
        tab= tab+"  ";
        for (ErrorItem e2 : errorItem.children)
            printError(e2, tab, deep,logger);
    }



    class ErrorItem
    {
        /**
         * Merges duplicates as it builds: causes A{x}, A{y} and B yield the children A{x,y} and B,
         * in the order first seen.
         */
        ErrorItem(ValidationException e)
        {
            this.message=e.getMessage();
            for(ValidationException e2: e.getCausingExceptions()) {
                ErrorItem errorItem = new ErrorItem(e2);
                boolean isFound = false;
                for(ErrorItem ch : this.children)
                {
                    if(errorItem.message.equals(ch.message))
                    {
                        ch.add(errorItem.children);
                        isFound=true;
                        break;
                    }
                }
                if(!isFound)
                    this.children.add(errorItem);
            }



        }
        List<ErrorItem> children=new ArrayList<>();
        String message;

        /**
         * Folds a list into the children by message, recursing into any existing match so that
         * merging reaches every depth.
         */
        void add(List<ErrorItem> e2)
        {

            for( ErrorItem e: e2) {
                boolean isFound = false;
                for (ErrorItem ch : this.children) {
                    if (e.message.equals(ch.message)) {
                        ch.add(e.children);
                        isFound = true;
                        break;
                    }
                }
                if (!isFound)
                    this.children.add(e);
            }

        }
    }
}
