package com.galbevan.pushlib.stub;

/**
 * Has no members or behavior.
 */
public class PushStub {
}
