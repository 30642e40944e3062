package com.renrevia.app.folk.common.mentality.adapter;

/**
 * The replies to an appointment (only named as a field's type).
 */
public class MentalityAppointmentReplyAdapter {
}
