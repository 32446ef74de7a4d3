/*
 * Declares an empty public class with no fields or methods.
 */
package ru.dalvibex.xbrlcsvvalidator;

public class AppConfig {
}
