package ru.dalvibex.xbrlcsvvalidator.model.taxonomy;

import java.util.ResourceBundle;

/**
 * Абстрактный класс, описывающий ограничения
 * заданные для концепта отчетности
 */
public abstract class ConceptRestriction {
    /**
     * Each instance loads the "csvvalidator" bundle, which subclasses use for their texts.
     */
    ResourceBundle resourceBundle = ResourceBundle.getBundle("csvvalidator");

    //Текстовое описание условия проверки
    String getInfo() {
        return "";
    }

    //Текстовое описание проверки в случае ошибки
    String getErrorInfo() {
        return "";
    }

    //Проверка
    boolean Check(String value) {
        // Defaults: empty texts, and Check rejects every value, so a subclass that does not
        // override Check fails all input.
        return false;
    }

}
