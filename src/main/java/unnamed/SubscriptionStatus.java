/*
 * Pairs a found subscription with its computed stanSubs state, 1, 2 or 4, as filled by
 * Subscription.findActiveByDbId.
 */
package unnamed;

public class SubscriptionStatus {
        public Subscription subscription;
        public int state;
}
