/*
 * Immutable pair of an XML namespace prefix and its URI, with value equality so that equal pairs
 * compare equal and hash alike.
 */
package ru.dalvibex.xbrlcsvvalidator.model.report;

import java.util.Objects;

public class Prefix {
  private final String prefix;
  private final String namespace;

  public Prefix(String prefix, String namespace) {
    // Both parts are required, which lets equals and hashCode dereference them without null
    // checks.
    this.prefix = Objects.requireNonNull(prefix, "prefix");
    this.namespace = Objects.requireNonNull(namespace, "namespace");
  }

  public String getPrefix() {
    return prefix;
  }

  public String getNamespace() {
    return namespace;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    Prefix prefix1 = (Prefix) o;

    if (!prefix.equals(prefix1.prefix)) return false;
    return namespace.equals(prefix1.namespace);
  }

  @Override
  public int hashCode() {
    int result = prefix.hashCode();
    result = 31 * result + namespace.hashCode();
    return result;
  }
}
