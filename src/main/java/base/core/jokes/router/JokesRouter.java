package base.core.jokes.router;

import com.app.controller.ControllerLocator;
import com.app.jokes.activity.JokesMainActivity;
import com.app.jokes.protocol.MessageForm;

/**
 * Opens the feeds (jokes) screens: a feed topic, or the feeds.
 */
public class JokesRouter {
    private static JokesRouter instance;

    public static synchronized JokesRouter getInstance() {
        if (instance == null) {
            instance = new JokesRouter();
        }
        return instance;
    }

    /** The feeds of the form's topic. */
    public void openTopic(MessageForm form) {
        ControllerLocator.getAppController().goTo(JokesMainActivity.class, form);
    }

    /** The feeds. */
    public void openFeeds(MessageForm form) {
        ControllerLocator.getAppController().goTo(JokesMainActivity.class, form);
    }
}
