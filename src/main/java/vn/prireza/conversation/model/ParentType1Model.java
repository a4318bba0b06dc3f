/*
 * Plain holder pairing a list of story items with a boolean flag; its fields default to null and
 * false.
 */
package vn.prireza.conversation.model;

import java.util.List;

import vn.prireza.conversation.network.response.StoryForm;

public class ParentType1Model{
    List<StoryForm.Items> storyModels;
    boolean type;
    public ParentType1Model() {
    }

    public List<StoryForm.Items> getStoryModels() {
        return storyModels;
    }

    public void setStoryModels(List<StoryForm.Items> storyModels) {
        this.storyModels = storyModels;
    }

    public boolean isType() {
        return type;
    }

    public void setType(boolean type) {
        this.type = type;
    }
}
