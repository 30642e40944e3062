/*
 * Models one question's detail: its answers (ReplyBean, each with nested ChildrenBean replies),
 * its handling steps (TracesBean) and its ratings (CommentsBean). The outer fields are read-only;
 * only ReplyBean and ChildrenBean have setters, for the flags and counters the client changes on a
 * held answer. ReplyBean and TracesBean are also the item types of QuestionReplyListData and
 * TraceListData, so later pages can be appended to the lists read here. Every type here is
 * Serializable, so a detail can be serialized whole as long as the types it refers to also
 * serialize.
 */
package com.renrevia.app.folk.common.bean.group.question;

import com.renrevia.app.folk.common.bean.moment.AttachmentData;

import java.io.Serializable;
import java.util.List;

/**
 * One question (or event / policy advice) in full: its answers, its first page of traces
 * and the asker's rating. assignable/replyable 1 when the user may hand it on / answer;
 * resolved non-zero once an answer is adopted. replyOffset and tracesOffset page on.
 */
public class QuestionBeanDetail implements Serializable {

    private long id;
    private long userId;
    private String username;
    private String icon;
    private String content;
    /**
     * createdAt is a long here, while QuestionBean keeps createdAt as a String, so code that
     * formats both must handle each type.
     */
    private long createdAt;
    private int category;
    /**
     * assignable, assigned, replyable and resolved are ints used as flags; nothing here limits
     * them to 0 and 1.
     */
    private int assignable;
    private int assigned;
    private int replyable;
    private int resolved;
    private int priority;
    private int anonymous;
    private int replyOffset;
    private int tracesOffset;
    /**
     * replyTotal is stored apart from the reply list, so it can differ from getReply().size(); any
     * of the lists may also be null when none was sent.
     */
    private int replyTotal;
    /**
     * May be null; AttachmentData keeps images and audio in separate lists.
     */
    private AttachmentData attachment;
    private List<CommentsBean> comments;
    private List<ReplyBean> reply;
    private List<TracesBean> traces;

    public long getId() {
        return id;
    }

    public long getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getIcon() {
        return icon;
    }

    public String getContent() {
        return content;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public int getCategory() {
        return category;
    }

    public int getAssignable() {
        return assignable;
    }

    public int getAssigned() {
        return assigned;
    }

    public int getReplyable() {
        return replyable;
    }

    public int getResolved() {
        return resolved;
    }

    public int getPriority() {
        return priority;
    }

    public int getAnonymous() {
        return anonymous;
    }

    public int getReplyOffset() {
        return replyOffset;
    }

    public int getTracesOffset() {
        return tracesOffset;
    }

    public int getReplyTotal() {
        return replyTotal;
    }

    public AttachmentData getAttachment() {
        return attachment;
    }

    public List<CommentsBean> getComments() {
        return comments;
    }

    public List<ReplyBean> getReply() {
        return reply;
    }

    public List<TracesBean> getTraces() {
        return traces;
    }

    /**
     * The asker's rating of how the question was handled.
     */
    public static class CommentsBean implements Serializable {

        private String name;
        private String icon;
        private String content;
        /**
         * stars is a String, so showing it as a number needs parsing and a fallback for null or
         * non-numeric text.
         */
        private String stars;
        private long createdAt;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getContent() {
            return content;
        }

        public String getStars() {
            return stars;
        }

        public long getCreatedAt() {
            return createdAt;
        }
    }

    /**
     * One answer with its first replies. adopted 1 for the chosen answer, liked 1 when the
     * user liked it. canDelete is worked out on the client.
     */
    public static class ReplyBean implements Serializable {

        private long id;
        private long questionId;
        private long postUserId;
        private String postUserName;
        private String postUserIcon;
        private String content;
        private long createdAt;
        private AttachmentData attachment;
        private int adopted;
        private int liked;
        private int likedTotal;
        /**
         * childTotal is a count kept apart from children, so it can be larger than the nested
         * list; keeping the two consistent after adding or removing a child needs both setters.
         */
        private int childTotal;
        private List<ChildrenBean> children;
        /**
         * canDelete is false until the client calls setCanDelete, since nothing in this class
         * computes it.
         */
        private boolean canDelete;

        public long getId() {
            return id;
        }

        public long getQuestionId() {
            return questionId;
        }

        public long getPostUserId() {
            return postUserId;
        }

        public String getPostUserName() {
            return postUserName;
        }

        public String getPostUserIcon() {
            return postUserIcon;
        }

        public String getContent() {
            return content;
        }

        public long getCreatedAt() {
            return createdAt;
        }

        public AttachmentData getAttachment() {
            return attachment;
        }

        public int getAdopted() {
            return adopted;
        }

        /**
         * These setters change the answer in place, so every list holding the same object sees the
         * new values at once.
         */
        public void setAdopted(int adopted) {
            this.adopted = adopted;
        }

        public int getLiked() {
            return liked;
        }

        public void setLiked(int liked) {
            this.liked = liked;
        }

        public int getLikedTotal() {
            return likedTotal;
        }

        public void setLikedTotal(int likedTotal) {
            this.likedTotal = likedTotal;
        }

        public int getChildTotal() {
            return childTotal;
        }

        public void setChildTotal(int childTotal) {
            this.childTotal = childTotal;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public void setChildren(List<ChildrenBean> children) {
            this.children = children;
        }

        public boolean isCanDelete() {
            return canDelete;
        }

        public void setCanDelete(boolean canDelete) {
            this.canDelete = canDelete;
        }

        /**
         * A reply to an answer (rootId) or to another reply (receiveUserName).
         */
        public static class ChildrenBean implements Serializable {

            private long id;
            private long questionId;
            private long rootId;
            private long postUserId;
            private String postUserName;
            private String postUserIcon;
            private String receiveUserName;
            private String content;
            /**
             * createdAt is a public field with no getter, unlike the other fields, so callers read
             * it directly.
             */
            public long createdAt;
            /**
             * canDelete also starts false and changes only through setCanDelete.
             */
            private boolean canDelete;

            public long getId() {
                return id;
            }

            public long getQuestionId() {
                return questionId;
            }

            public long getRootId() {
                return rootId;
            }

            public long getPostUserId() {
                return postUserId;
            }

            public String getPostUserName() {
                return postUserName;
            }

            public String getPostUserIcon() {
                return postUserIcon;
            }

            public String getReceiveUserName() {
                return receiveUserName;
            }

            public String getContent() {
                return content;
            }

            public boolean isCanDelete() {
                return canDelete;
            }

            public void setCanDelete(boolean canDelete) {
                this.canDelete = canDelete;
            }
        }
    }

    /**
     * One step in the handling of a question: who (userId, username, icon) did what (content,
     * with voice clips in attachment) when.
     */
    public static class TracesBean implements Serializable {

        /**
         * Most fields are public and have no getters, so callers read and may write them directly;
         * only extra is private, behind getExtra.
         */
        public long id;
        public long userId;
        public String username;
        public String icon;
        public String content;
        public long createdAt;
        public AttachmentData attachment;
        private Extra extra;

        /**
         * Returns null when the step carried no extra, so check it before reading assignRecordId.
         */
        public Extra getExtra() {
            return extra;
        }

        /**
         * assignRecordId is the hand-on record a recall undoes.
         */
        public static class Extra implements Serializable {

            /**
             * A public long that stays 0 when not set, so a 0 here cannot be told apart from a
             * missing record.
             */
            public long assignRecordId;
        }
    }
}
