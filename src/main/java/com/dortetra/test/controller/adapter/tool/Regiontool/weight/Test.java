/*
 * Declares an empty public class with no fields or methods.
 */
package com.dortetra.test.controller.adapter.tool.Regiontool.weight;

public class Test {

}
