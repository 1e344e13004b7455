/*
 * Keeps a set of subscriptions that are all unsubscribed together, and only once. unsubscribe
 * first sets the volatile flag and takes the set while holding the object's lock. It then
 * unsubscribes each entry after the lock is released. isUnsubscribed reads the flag without
 * locking, so it can report true while entries are still being unsubscribed.
 */
package b.e;

import rx.Subscription;
import rx.exceptions.Exceptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class CompositeSubscription implements Subscription {
   /**
    * Set to null under the lock by unsubscribe, so later readers see null; unsubscribeFromAll
    * treats a null collection as nothing to do.
    */
   private Set<Subscription> subscriptions;
   /**
    * Volatile so the unlocked check in unsubscribe sees a true set by another thread without
    * taking the lock.
    */
   private volatile boolean unsubscribed;

   // Unsubscribes every entry, collecting failures and handing them on afterwards.
   private static void unsubscribeFromAll(Collection<Subscription> collection) {
      if(collection != null) {
         List<Throwable> errors = null;
         Iterator<Subscription> iterator = collection.iterator();

         while(iterator.hasNext()) {
            Subscription subscription = iterator.next();

            try {
               subscription.unsubscribe();
            } catch (Throwable e) {
               // The list is made only at the first failure, so a run without errors allocates
               // nothing.
               if(errors == null) {
                  errors = new ArrayList<>();
               }

               errors.add(e);
            }
         }

         // Every entry is tried, even after one throws; the collected failures are thrown only
         // after the loop, so one failing entry can't keep the others subscribed. A null list
         // throws nothing.
         Exceptions.throwIfAny(errors);
      }
   }

   @Override
   public boolean isUnsubscribed() {
      return this.unsubscribed;
   }

   @Override
   public void unsubscribe() {
      if(!this.unsubscribed) {
         Set<Subscription> toUnsubscribe;
         synchronized(this) {
            // Checked again under the lock so only one caller takes the set; any later caller
            // returns here.
            if(this.unsubscribed) {
               return;
            }

            // The flag is set before the set is handed off, so isUnsubscribed already returns true
            // before any entry has been unsubscribed.
            this.unsubscribed = true;
            toUnsubscribe = this.subscriptions;
            this.subscriptions = null;
         }

         // Runs after the lock is released, so entries never unsubscribe while this object's
         // monitor is held.
         unsubscribeFromAll(toUnsubscribe);
      }
   }
}
