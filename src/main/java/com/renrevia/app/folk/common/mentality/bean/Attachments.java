package com.renrevia.app.folk.common.mentality.bean;

import com.renrevia.app.folk.common.bean.moment.AttachmentData;

/**
 * A reply's images and audio clips: the same as a post's.
 */
public class Attachments extends AttachmentData {
}
