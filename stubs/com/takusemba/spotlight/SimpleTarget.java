// Stand-in for the Spotlight library (com.takusemba.spotlight): one highlighted view with a title and a text.
package com.takusemba.spotlight;

import android.app.Activity;
import android.view.View;

/**
 * Builder copies point, radius, title, description and listener into the final fields of a
 * SimpleTarget; this stub ignores the Activity passed to Builder, unlike Spotlight, which keeps
 * it.
 */
public class SimpleTarget {
    final View point;
    final float radius;
    final String title;
    final String description;
    final OnTargetStateChangedListener<SimpleTarget> listener;

    private SimpleTarget(Builder builder) {
        point = builder.point;
        radius = builder.radius;
        title = builder.title;
        description = builder.description;
        listener = builder.listener;
    }

    public static class Builder {
        private View point;
        private float radius;
        private String title;
        private String description;
        private OnTargetStateChangedListener<SimpleTarget> listener;

        public Builder(Activity activity) {
        }

        public Builder setPoint(View point) {
            this.point = point;
            return this;
        }

        public Builder setRadius(float radius) {
            this.radius = radius;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setOnSpotlightStartedListener(OnTargetStateChangedListener<SimpleTarget> listener) {
            this.listener = listener;
            return this;
        }

        public SimpleTarget build() {
            return new SimpleTarget(this);
        }
    }
}
