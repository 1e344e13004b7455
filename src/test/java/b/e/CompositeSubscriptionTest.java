/*
 * Checks that unsubscribe sets the flag on an empty composite, and that a second call returns
 * early without error.
 */
package b.e;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CompositeSubscriptionTest {

    @Test
    public void unsubscribeMarksItAndASecondCallIsHarmless() {
        CompositeSubscription subscription = new CompositeSubscription();
        assertFalse(subscription.isUnsubscribed());

        subscription.unsubscribe();
        assertTrue(subscription.isUnsubscribed());
        // The flag is already true, so this call returns on the unlocked check and never takes the
        // lock.
        subscription.unsubscribe();

        assertTrue(subscription.isUnsubscribed());
    }
}
