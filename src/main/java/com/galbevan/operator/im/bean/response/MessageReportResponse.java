package com.galbevan.operator.im.bean.response;

import java.io.Serializable;

/**
 * The read report's reply; nothing in it is read.
 */
public class MessageReportResponse implements Serializable {
}
