/*
 * Provides a null-tolerant equality test and a builder that formats an object as its simple class
 * name followed by name=value pairs inside braces.
 */
package com.apps.power.clean.security.master;

import java.util.ArrayList;
import java.util.List;

public final class Objects
{
  public static ToStringHelper helper(Object reference)
  {
    return new ToStringHelper(reference, (byte)0);
  }

  public static boolean equal(Object first, Object second)
  {
    // Two nulls are equal, and a null first argument with a non-null second is unequal. In every
    // other case first.equals decides.
    return (first == second) || ((first != null) && (first.equals(second)));
  }

  public static final class ToStringHelper
  {
    private final Object reference;
    private final List<String> values;

    private ToStringHelper(Object reference)
    {
      this.reference = Preconditions.checkNotNull(reference);
      this.values = new ArrayList<>();
    }

    ToStringHelper(Object reference, byte unused)
    {
      this(reference);
    }

    public final ToStringHelper add(String name, Object value)
    {
      List<String> list = this.values;
      // The name must be non-null, but the value may be null and is then rendered as the text
      // null.
      String key = (String)Preconditions.checkNotNull((Object)name);
      String text = String.valueOf(value);
      // The capacity is the key length plus one for the equals sign plus the text length. For
      // example, a name of "age" with a null value gives 3 + 1 + 4 = 8 for "age=null".
      StringBuilder builder = new StringBuilder(1 + String.valueOf(key).length() + String.valueOf(text).length());
      list.add(builder.append(key).append("=").append(text).toString());
      return this;
    }

    @Override
    public final String toString()
    {
      StringBuilder builder = new StringBuilder(100).append(this.reference.getClass().getSimpleName()).append('{');
      int size = this.values.size();
      // Joins the entries with a comma and space and then closes the brace, giving for example
      // Foo{a=1, b=2}. With no entries the result is Foo{}.
      for (int i = 0; ; i++)
      {
        if (i >= size)
          return builder.append('}').toString();
        builder.append(this.values.get(i));
        if (i < size - 1)
          builder.append(", ");
      }
    }
  }
}
