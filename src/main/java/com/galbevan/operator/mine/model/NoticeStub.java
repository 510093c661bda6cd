/*
 * Declares an empty class with no fields or methods.
 */
package com.galbevan.operator.mine.model;

public class NoticeStub {
}
