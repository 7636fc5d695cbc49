/*
 * The recording screen adds, to the request callbacks, two callbacks that each carry a courseware.
 */
package lib.core.joke.view;

import com.app.jokes.protocol.model.CourseWaresB;

import framework.core.view.RoomContractView;

/** The recording screen. */
public interface IRecorderView extends RoomContractView {
    void onSaveSuccess(CourseWaresB courseWares);

    void onCourseWareLoaded(CourseWaresB courseWares);
}
