package com.renrevia.app.folk.common.ui.activity;

import android.content.Intent;

import com.renrevia.app.folk.common.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyMainActivityTest {

    @Test
    public void signInOpensTheMainScreen() throws Exception {
        Intent next = TestBackend.signIn("13800000001", "123456");
        assertEquals(MyMainActivity_.class.getName(), next.getComponent().getClassName());
        MyMainActivity main = Robolectric.buildActivity(MyMainActivity_.class, next).setup().get();
        TestBackend.settle();
    }
}
