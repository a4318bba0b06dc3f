/*
 * Holds one piece of story content: a speaker name, its text, a Time range given by start and end
 * strings, and an int type. Name and content have no setters, so outside code can only read them.
 */
package vn.prireza.conversation.model;

public class ContentStoryModel {
    private String name;
    private String content;
    private Time time;
    private int type;

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public Time getTime() {
        return time;
    }

    public void setTime(Time time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Start and end are kept as plain strings; nothing here parses or checks them, so any format
     * is stored as given.
     */
    public static class Time {
        private String start;
        private String end;

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public String getEnd() {
            return end;
        }

        public void setEnd(String end) {
            this.end = end;
        }
    }
}
