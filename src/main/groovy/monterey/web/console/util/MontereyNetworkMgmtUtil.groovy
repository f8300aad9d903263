/*
 * Exposes the platform's management context as simple lookups and actions over Monterey networks,
 * their venues and actors. Static methods find networks by scanning or by id, while instance
 * methods act on the first network found and create actors, register venues or query attributes
 * through it. Query methods build a fresh querier over that network on each call and re-key its
 * results by plain actor or venue ids. All methods share one static management context service.
 */
package monterey.web.console.util

import monterey.actor.ActorRef
import monterey.actor.ActorSpec
import monterey.actor.ActorSpec.ActorMovability
import monterey.brooklyn.Actor
import monterey.brooklyn.MontereyNetwork
import monterey.brooklyn.MontereyNetworkQuerier
import monterey.brooklyn.Venue
import monterey.web.console.ManagementContextService
import monterey.web.console.table.LocationSummary
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Helpers for looking up and managing the Monterey network, its venues and actors
 * through the management context.
 */
class MontereyNetworkMgmtUtil {

    public static final Logger logger = LoggerFactory.getLogger(MontereyNetworkMgmtUtil.class)
    
    /**
     * One static instance shared by every method here, so all lookups see the same management
     * context.
     */
    static ManagementContextService managementContextService = new ManagementContextService()

    private MontereyNetworkMgmtUtil() {
    }

    static List<MontereyNetwork> getAllMontereyNetworks() {
        // Groovy's `in` applies the class's isCase, which keeps only entities that are
        // MontereyNetwork instances.
        return managementContextService.entities.findAll { it in MontereyNetwork }
    }
    static MontereyNetwork getMontereyNetwork(String id) {
        def entity = managementContextService.getEntity(id)
        // A null or empty id returns the looked-up entity without the type check; otherwise a
        // non-network entity gives a warning and null.
        if (!id || (entity in MontereyNetwork)) return entity
        logger.warn "MontereyNetwork ${id} could not be found; got ${entity}"
        return null
    }

    static MontereyNetwork getOnlyMontereyNetwork() {
        def l = getAllMontereyNetworks()
        // No networks gives null; with several, the first is returned after a warning.
        if (!l) return null
        if (l.size()>1)
            logger.warn("Multiple Monterey networks detected; preferring first one, " + l[0])
        return l[0]
    }
    
    def registerVenue(String venueId, String jmxUrl, String locationId) {
        // This resolves to the no-argument overload, which scans the context for the first
        // network rather than looking up by id.
        MontereyNetwork network = getMontereyNetwork()
        return network.registerVenue(venueId, jmxUrl, locationId)
    }


    def getOrCreateActor(String id, String type, boolean immovable, Map config=[:], String venueId=null) {
        MontereyNetwork network = getMontereyNetwork()
        // For example, id "a1" with immovable true gives an IMMOVABLE spec named "Actor a1" whose
        // id is "a1".
        ActorMovability movability = immovable ? ActorMovability.IMMOVABLE : ActorMovability.MOVABLE
        ActorSpec spec = new ActorSpec(type, "Actor "+id, config, movability).id(id)
        // A null venue id leaves placement to the network; otherwise the actor is requested in
        // that venue.
        if (venueId != null) {
            return network.getOrCreateActorInVenue(spec, venueId)
        } else {
            return network.getOrCreateActor(spec)
        }
    }

    def createActor(String id, String type, boolean immovable, Map config=[:], String venueId=null) {
        MontereyNetwork network = getMontereyNetwork()
        ActorMovability movability = immovable ? ActorMovability.IMMOVABLE : ActorMovability.MOVABLE
        ActorSpec spec = new ActorSpec(type, "Actor "+id, config, movability).id(id)
        if (venueId != null) {
            return network.createActorInVenue(spec, venueId)
        } else {
            return network.createActor(spec)
        }
    }
    
    def lookupAttributeOfAllActors(String attributeName, String actorType=null) {
        // With actorType "Counter", only actors whose spec type is "Counter" pass; actors without
        // a spec fail the safe-navigation test and are skipped.
        Closure actorFilter = actorType != null ? { it.getAttribute(Actor.ACTOR_SPEC)?.type==actorType } : { it -> true }
        def result = [:]
        newQuerier().lookupAttributeOfAllActors(attributeName, actorFilter).each {
            Actor actor = it.key
            // Results are re-keyed by actor id, so two actors sharing an id leave only the last
            // value.
            result.put(actor.getActorId(), it.value)
        }
        return result
    }

    def lookupVenueOfAllActors() {
        def result = [:]
        newQuerier().lookupVenueOfAllActors().each {
            Actor actor = it.key
            // An actor with no venue maps to null instead of failing.
            result.put(actor.getActorId(), it.value?.getVenueId())
        }
        return result
        
    }

    def lookupLocationOfAllVenues() {
        def result = [:]
        newQuerier().lookupLocationOfAllVenues().each {
            Venue venue = it.key
            // Venues without a location map to null; others are wrapped in a LocationSummary.
            result.put(venue.getVenueId(), it.value ? new LocationSummary(it.value) : null)
        }
        return result

    }

    /*
     * Returns a map keyed by the id of each source actor, whose value is a map
     * keyed by the id of each target actor with the usage value for that pair.
     */
    def lookupUsageOfAllActorsBySource() {
        MontereyNetworkQuerier querier = newQuerier()
        Map usage = querier.lookupActorUsageBySource()
        Map result = [:]
        for (Map.Entry<ActorRef, Map<ActorRef,Integer>> sourceEntry : usage.entrySet()) {
            ActorRef source = sourceEntry.getKey()
            Map fromsource = [:]
            // The inner map is stored before it is filled, so a source with no targets still
            // appears with an empty map.
            result.put(source.getId(), fromsource)

            for (Map.Entry<ActorRef, Integer> targetEntry : sourceEntry.getValue()) {
                ActorRef target = targetEntry.getKey()
                def val = targetEntry.getValue()
                fromsource.put(target.getId(), val)
            }
        }
        return result
    }

    private MontereyNetworkQuerier newQuerier() {
        MontereyNetwork network = getMontereyNetwork()
        // A new querier is built on every call, over whichever network the scan finds first.
        return new MontereyNetworkQuerier(network)
    }

     MontereyNetwork getMontereyNetwork() {
        // find returns the first matching entity, or null when there is none.
        return managementContextService.context.entities.find { it instanceof MontereyNetwork }
    }

    def getAllActors() {
        return managementContextService.context.entities.findAll { it instanceof Actor }
    }

    def getAllVenues() {
        return managementContextService.context.entities.findAll { it instanceof Venue }
    }
    
    def getAllActorsOfVenue(String venueId) {
        return managementContextService.context.entities.findAll { it instanceof Actor && it.venueId.equals(venueId) }
    }

    def getActor(String actorId) {
        return managementContextService.context.entities.find { it instanceof Actor && it.actorId.equals(actorId) }
    }
    def getAllActorsAndVenues() {
        // Actors come first in the combined list, followed by venues.
        return (getAllActors() + getAllVenues())
    }
    
}
