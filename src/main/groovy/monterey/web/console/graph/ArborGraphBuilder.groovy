/*
 * Builds a graph of brokers, venues, actors and topics and turns it into nested node and edge maps
 * for an arbor force-directed layout. The creation methods store node maps keyed by id in nodes,
 * record venue ids in venues, and bump per-type counters that supply default ids, names and seqnum
 * values. Actor-actor and topic-actor edges are stored as they are declared, while venue edges are
 * only derived when asGraphMap runs. asGraphMap places venues on a circle, puts each actor on its
 * venue's position, then merges all edges, so venues should be created before actors.
 */
package monterey.web.console.graph

import monterey.brooklyn.Actor
import monterey.brooklyn.Venue

class ArborGraphBuilder {
    def arborBound = 1
    def venueMass = 1
    def actorMass = 0.5
    def topicMass = 1
    def brokerMass = 2
    def actorActorSpringLength = 0.2
    def topicActorSpringLength = 0.2
    def actorVenueSpringLength = 0.1
    def venueBrokerSpringLength = 1.0
    def brokerVenueSpringLength = 2.0

    /**
     * Counters only increase and also advance when an explicit id is given, so after newBroker(id:
     * "x") the next default broker id is "b2".
     */
    int venueCount=0, actorCount=0, topicCount=0, brokerCount=0
    List<String> venues = []
    /**
     * Both maps hold source id to a map of target id to edge properties; actorEdges is keyed by
     * actor and topicEdges by topic.
     */
    Map actorEdges = [:]
    Map topicEdges = [:]
    Map nodes = [:]
    Map edges = [:]

    /** creates a new broker, deriving an id and name if not supplied; returns id */
    String newBroker(Map p=[:]) {
        brokerCount++
        def id = p.id ?: "b"+brokerCount
        def name = p.name ?: "Broker "+brokerCount
        nodes.put(id, [name: name, type: "broker", mass: brokerMass,
            seqnum: brokerCount-1, color:"black", shape:"dot"])
        id
    }

    /** creates a new venue, returning id;
     * reads meaningful items from venue (eg venueId, displayName),
     * other info (attributes and mailbox stats) ignored */
    String newVenue(Venue v) {
        def key = v.venueId
        def name = v.displayName ?: v.venueId
        // Taken before the increment, so the first venue gets seqnum 0, matching the Map variant's
        // venueCount-1.
        def seqnum = venueCount
        venueCount++
        nodes.put(key,
                [type: "venue", id: v.venueId, name: name,
                mass: venueMass, seqnum: seqnum, color: "blue", shape:"dot", fixed: false])
        venues += v.venueId
        v.venueId
    }

    /** creates a new venue, deriving an id and name if not supplied; returns id */
    String newVenue(Map p=[:]) {
        venueCount++
        def id = p.id ?: "v"+venueCount
        def name = p.name ?: "Venue "+venueCount
        def data = [name: name,
                    type: "venue", mass: venueMass, seqnum: venueCount-1, fixed: false,
                    color:"blue", shape:"dot" ]
        // The recorded broker id lets asGraphMap give this venue the shorter venueToBroker spring
        // instead of brokerToVenue.
        if (p.broker) data += [ broker: p.broker ]
        nodes.put(id, data)
        venues += id
        id
    }

    /** creates a new actor on a venue, returning id;
     * reads meaningful items from actor (eg actorId, displayName),
     * other info (incl attributes and mailbox stats) ignored */
    String newActor(Actor a) {
        // The venue is looked up by the actor's VENUE_ID attribute; if no node has that key, venue
        // is stored as null.
        def v = nodes.get(a.getAttribute(Actor.VENUE_ID))
        def key = a.actorId
        def name = a.displayName ?: a.actorId
        def seqnum = actorCount
        actorCount++
        nodes.put(key,
                [type: "actor", id: a.actorId, name: name, venue: v?.id,
                mass: actorMass, seqnum: seqnum, color: "green" ])
        a.actorId
    }

    /** creates a new actor, deriving an id, name, and venue if not supplied; returns id;
     * if venue is not supplied a random one is chosen */
    String newActor(Map p=[:]) {
        actorCount++
        def id = p.id ?: "a"+actorCount
        def name = p.name ?: "Actor "+actorCount
        // Assigning to Integer truncates, e.g. 3 venues and a random 0.9 give 2.7, then index 2;
        // it is only used when no venue is passed.
        Integer i = venues.size()*Math.random()
        def venue = p.venue ?: venues.get(i)
        // Accepts a venue node map or other object with an id, as well as a plain id string.
        if (venue && !(venue instanceof String)) venue = venue.id
        nodes.put(id, [name: name, type: "actor", venue: venue,
            mass: actorMass, seqnum: actorCount-1, color:"green" ])
        id
    }

    /** specify a new edge between two actors */
    String newActorEdge(Map p, String a1, String a2) {
        // Defaults go in first, then the caller's entries overwrite them, e.g. passing length
        // replaces the default spring length.
        def pp = [ type: "actorActor", length: actorActorSpringLength, stiffness: 0.001 ];  pp << p

        assert nodes.get(a1)?.type == "actor"
        assert nodes.get(a2)?.type == "actor"

        // A second edge declared from a1 to a2 replaces the earlier one; edges are keyed by
        // direction, so a2 to a1 is kept separately.
        def edgesFromA1 = actorEdges.get(a1)
        if (!edgesFromA1) edgesFromA1 = [:]

        edgesFromA1.put(a2, pp)
        actorEdges.put(a1, edgesFromA1)
    }

    String newActorEdge(String a1, String a2) {
        newActorEdge([:], a1, a2)
    }

    /** specify a new edge between a topic and an actor */
    String newTopicActorEdge(Map p, String t, String a) {
        def pp = [ type: "topicActor", length: topicActorSpringLength ];  pp << p

        assert nodes.get(t)?.type == "topic"
        assert nodes.get(a)?.type == "actor"

        def edgesFromT = topicEdges.get(t)
        if (!edgesFromT) edgesFromT = [:]

        edgesFromT.put(a, pp)
        topicEdges.put(t, edgesFromT)
    }

    String newTopicActorEdge(String t, String a) {
        newTopicActorEdge([:], t, a)
    }

    /** define a new topic, returning id; if not supplied, creates an id and name */
    String newTopic(Map p=[:]) {
        topicCount++
        def id = p.id ?: "t"+topicCount
        def name = p.name ?: "Topic "+topicCount
        nodes.put(id, [name: name, type: "topic", mass: topicMass,
            seqnum: topicCount-1, color:"red"])
        id
    }

    /** generate the arbor data structure to describe this graph, setting x/y positions of items centred initially on venues */
    Map asGraphMap() {
        layoutVenuesRadially()
        layoutActorsOnVenues()

        Map map = [:]
        // Shallow copy: the node maps inside are the same objects that the layout steps just gave
        // x and y.
        map.nodes = [:]+nodes
        map.edges = [:]
        venues.each { v ->
            Map edgesHere = [:]
            nodes.each { nk, n ->
                if (n.venue==v) edgesHere += [ (nk): [type: "venueActor", length: actorVenueSpringLength, stiffness: 50] ]
            }
            def vv = nodes.get(v)
            // Every broker gets an edge from every venue; the venue's own broker gets length 1.0
            // and every other broker gets 2.0.
            nodes.each { nk, n ->
                if (n.type=="broker") {
                    if (vv.broker == nk) {
                        edgesHere += [ (nk): [ type: "venueToBroker", length: venueBrokerSpringLength ] ]
                    } else {
                        edgesHere += [ (nk): [ type: "brokerToVenue", length: brokerVenueSpringLength ] ]
                    }
                }
            }
            if (edgesHere) map.edges.put(v, edgesHere)
        }
        // With map plus, a key in actorEdges or topicEdges replaces any venue edge entry under the
        // same id.
        map.edges = map.edges + actorEdges
        map.edges = map.edges + topicEdges
        map
    }

    void layoutVenuesRadially() {
        nodes.each { nk, n ->
            if (n.type=="venue" && !n.containsKey("x")) {
                // With 4 venues, seqnum 0 gives (0, -1) and seqnum 1 gives (1, 0); values are
                // rounded to five decimals, and venues that already have x keep their position.
                n.x = Math.round(100000*Math.sin( 2*Math.PI*n.seqnum / venueCount)) * 0.00001
                n.y = Math.round(100000*(-Math.cos( 2*Math.PI*n.seqnum / venueCount))) * 0.00001
            }
        }
    }
    void layoutActorsOnVenues() {
        nodes.each { nk, n ->
            if (n.type == "actor" && !n.containsKey("x")) {
                def v = n.venue
                def vv = nodes.get(v)
                // Actors whose venue id matches no node are left without x and y.
                if (vv) {
                    n.x = vv.x
                    n.y = vv.y
                }
            }
        }
    }

    public static void dumpGraphMap(Map g) {
        // Prints each top-level key, then its entries indented one level below it.
        g.each { k,v ->
            println ""+k
            v.each { k2, v2 -> println "  "+k2+": "+v2 }
        }
    }
}
