/*
 * Declares an empty class with no fields or methods.
 */
package com.melteza.vlcc;

public class TabFragmentD  {

}
