/*
 * Empty Serializable class whose instances carry no data, only their type.
 */
package com.galbevan.operator.mine.cleanservice.bean;

import java.io.Serializable;

public class CloseCleanRoomListActivityEventBus implements Serializable{
}
