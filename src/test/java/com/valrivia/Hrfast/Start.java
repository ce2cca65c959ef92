package com.valrivia.Hrfast;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app from its launcher under Robolectric, against the HR server stand-in, and shows what the
 * screen shows: as text on the console and as target/start.png. README: mvn -B test -Dtest=Start
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {
    @Test
    public void start() throws Exception {
        launch();
        System.out.println("HR server stand-in at " + server.baseUrl() + "\n--- " + current.getClass().getSimpleName()
                + " ---\n" + screenText() + "--- screenshot: " + screenshot("start") + " ---");
    }
}
