/*
 * Empty class with no fields or methods; it carries no data.
 */
package com.dortetra.test.model.newbean;

public class StationBean {
}
