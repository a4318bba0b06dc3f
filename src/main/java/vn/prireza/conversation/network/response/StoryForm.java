/*
 * Holds a named topic and its list of lesson Items. Items implements Parcelable so a lesson can
 * pass between Android components: writeToParcel writes five strings and then an int, and the
 * Parcel constructor reached through CREATOR reads them back in that order. Title and audio file
 * names have no setters; only the images and position can be changed after creation.
 */
package vn.prireza.conversation.network.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class StoryForm {
    private String name;
    private List<Items> items;

    public String getName() {
        return name;
    }

    public List<Items> getItems() {
        // Returns the stored list itself, so changes a caller makes to it also change this form.
        return items;
    }

    public static class Items implements Parcelable {
        private String lessonTitle;
        private String lessonImage;
        private String lessonFirstImage;
        private String lessonAudioAFileName;
        private String lessonAudioBFileName;
        private int position;

        /**
         * Leaves every string null and position 0.
         */
        public Items() {
        }

        /**
         * The reads must match writeToParcel field for field. Swapping two readString calls would
         * silently swap those values, and a change in where the int sits would misread the parcel.
         */
        protected Items(Parcel in) {
            lessonTitle = in.readString();
            lessonImage = in.readString();
            lessonFirstImage = in.readString();
            lessonAudioAFileName = in.readString();
            lessonAudioBFileName = in.readString();
            position = in.readInt();
        }

        /**
         * Android rebuilds Items from a Parcel only through a public static final field named
         * CREATOR, so its name and modifiers must stay as they are.
         */
        public static final Creator<Items> CREATOR = new Creator<Items>() {
            @Override
            public Items createFromParcel(Parcel in) {
                return new Items(in);
            }

            @Override
            public Items[] newArray(int size) {
                return new Items[size];
            }
        };

        @Override
        public int describeContents() {
            // Returns 0 because no field holds a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(lessonTitle);
            dest.writeString(lessonImage);
            dest.writeString(lessonFirstImage);
            dest.writeString(lessonAudioAFileName);
            dest.writeString(lessonAudioBFileName);
            dest.writeInt(position);
        }

        public String getLessonTitle() {
            return lessonTitle;
        }

        public String getLessonImage() {
            return lessonImage;
        }

        public void setLessonImage(String lessonImage) {
            this.lessonImage = lessonImage;
        }

        public String getLessonFirstImage() {
            return lessonFirstImage;
        }

        public void setLessonFirstImage(String lessonFirstImage) {
            this.lessonFirstImage = lessonFirstImage;
        }

        public String getLessonAudioAFileName() {
            return lessonAudioAFileName;
        }

        public String getLessonAudioBFileName() {
            return lessonAudioBFileName;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
