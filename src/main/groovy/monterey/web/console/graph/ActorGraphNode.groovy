/*
 * Turns an actor into a graph node keyed by its actor ID, with its display name, green colour and
 * a fixed mass.
 */
package monterey.web.console.graph

import monterey.brooklyn.Actor

class ActorGraphNode extends GraphNode {

    public static final int ACTOR_MASS = 3

    ActorGraphNode(Actor actor) {
        id = actor.actorId
        attributes.put("name", actor.displayName)
        attributes.put("color", "green")
        attributes.put("mass", ACTOR_MASS)
    }
}
