/*
 * Declares no fields or methods; instances carry no data.
 */
package com.dortetra.test.model.bean;

public class MealOrderDetailsBean {
}
