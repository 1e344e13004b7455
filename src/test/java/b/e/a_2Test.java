package b.e;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class a_2Test {

    @Test
    public void unsubscribeMarksItAndASecondCallIsHarmless() {
        a_2 subscription = new a_2();
        assertFalse(subscription.isUnsubscribed());

        subscription.unsubscribe();
        assertTrue(subscription.isUnsubscribed());
        subscription.unsubscribe();

        assertTrue(subscription.isUnsubscribed());
    }
}
