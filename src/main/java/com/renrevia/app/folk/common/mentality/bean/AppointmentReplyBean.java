package com.renrevia.app.folk.common.mentality.bean;

/**
 * A reply to an appointment (only named as a list's type).
 */
public class AppointmentReplyBean {
}
