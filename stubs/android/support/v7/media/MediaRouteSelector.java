/*
 * Stand-in for the support library's MediaRouter (mediarouter-v7 is not served): each
 * presentation display that DisplayManager reports is offered as a route.
 */
package android.support.v7.media;

import java.util.ArrayList;
import java.util.List;

/** The control categories that routes must support. */
public final class MediaRouteSelector {
    final List<String> categories;

    MediaRouteSelector(List<String> categories) {
        this.categories = categories;
    }

    public static final class Builder {
        private final List<String> categories = new ArrayList<>();

        public Builder addControlCategory(String category) {
            categories.add(category);
            return this;
        }

        public MediaRouteSelector build() {
            return new MediaRouteSelector(new ArrayList<>(categories));
        }
    }
}
