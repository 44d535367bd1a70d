package app.firestore;

import static org.junit.Assert.assertEquals;

import android.view.KeyCharacterMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CompatHelperTest {
    @Test
    public void deadKeyComposesWithALetterAndDropsWhenNothingComposes() {
        CompatHelper helper = new CompatHelper();
        int acute = KeyCharacterMap.COMBINING_ACCENT | 0x00B4;
        assertEquals(Character.valueOf((char) (KeyCharacterMap.COMBINING_ACCENT | 0x00B4)), helper.combineDeadKey(acute));
        assertEquals(Character.valueOf('é'), helper.combineDeadKey('e'));
        assertEquals(0, helper.mode);
        helper.combineDeadKey(acute);
        assertEquals(Character.valueOf('x'), helper.combineDeadKey('x'));
        assertEquals(Character.valueOf('x'), helper.combineDeadKey('x'));
    }
}
