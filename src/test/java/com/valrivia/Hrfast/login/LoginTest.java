package com.valrivia.Hrfast.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valrivia.Hrfast.AppTest;
import com.valrivia.Hrfast.MainActivity;
import com.valrivia.Hrfast.R;

import org.junit.Test;

public class LoginTest extends AppTest {
    @Test
    public void signInOpensTheDashboardWithTheEmployeesName() {
        MainActivity main = signIn("ravi", "Ravi@123");
        waitFor("the dashboard", () -> screenText().contains("Ravi Kumar"));
        assertEquals("Ravi Kumar", text(main.getWindow().getDecorView(), R.id.user));
        assertTrue(screenText(), shown(R.id.activity_content) instanceof com.valrivia.Hrfast.Dashboard.NewDashBoardFragment);
    }
}
