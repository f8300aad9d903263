// Stand-in for Monterey's ActorRef (Monterey is not served): a reference to an actor by its id.
package monterey.actor

import groovy.transform.Canonical

@Canonical
class ActorRef {
    String id
}
