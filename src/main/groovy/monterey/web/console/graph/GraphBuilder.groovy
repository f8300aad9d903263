/*
 * Turns Brooklyn entities into graph data: each entity becomes a node chosen by its type, and each
 * Actor yields one edge.
 */
package monterey.web.console.graph

import brooklyn.entity.Entity
import monterey.brooklyn.Actor
import monterey.brooklyn.Venue

class GraphBuilder {

    public static List<GraphNode> getNodes(Collection<Entity> entities) {

        List<GraphNode> nodeList = new ArrayList<GraphNode>()

        // Keeps input order; an entity that is neither Venue nor Actor adds a null entry.
        entities.each {
            nodeList.add(toNode(it))
        }
        return nodeList
    }

    public static List<GraphEdge> getEdges(Collection<Entity> entities) {

        List<Actor> actors = new ArrayList<Actor>()

        entities.each {
            if (it instanceof Actor) {
                actors.add(it)
            }
        }

        return actors.collect { new VenueActorGraphEdge(it) }
    }

    private static GraphNode toNode(Entity entity) {
        // Venue is checked first, so it wins if an entity is both.
        if (entity instanceof Venue) {
            return new VenueGraphNode(entity)
        } else if (entity instanceof Actor) {
            return new ActorGraphNode(entity)
        }

        return null

    }
}
