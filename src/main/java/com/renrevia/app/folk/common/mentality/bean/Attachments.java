package com.renrevia.app.folk.common.mentality.bean;

import com.renrevia.app.folk.common.bean.Attachment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The images attached to a reply.
 */
public class Attachments implements Serializable {

    public List<Attachment> images = new ArrayList<>();
}
