// Stand-in for Monterey's network querier (Monterey is not served): answers from the network's venues, actors
// and observed messages.
package monterey.brooklyn

import monterey.actor.ActorRef

class MontereyNetworkQuerier {
    final MontereyNetwork network

    MontereyNetworkQuerier(MontereyNetwork network) {
        this.network = network
    }

    Map<Actor, Object> lookupAttributeOfAllActors(String attributeName, Closure filter) {
        return network.actors.ownedChildren.findAll(filter).collectEntries { [it, it.getAttribute(attributeName)] }
    }

    Map<Actor, Venue> lookupVenueOfAllActors() {
        return network.actors.ownedChildren.collectEntries { a -> [a, network.findVenue(a.venueId)] }
    }

    Map<Venue, Object> lookupLocationOfAllVenues() {
        return network.venues.collectEntries { [it, it.location] }
    }

    Map<ActorRef, Map<ActorRef, Integer>> lookupActorUsageBySource() {
        synchronized (network) {
            return network.usage.collectEntries { source, targets -> [source, new LinkedHashMap(targets)] }
        }
    }
}
