// Stand-in for Monterey's ActorSpec (Monterey is not served): what an actor is created from.
package monterey.actor

class ActorSpec {
    enum ActorMovability { IMMOVABLE, MOVABLE }

    final String type
    final String name
    final Map config
    final ActorMovability movability
    String id

    ActorSpec(String type, String name, Map config, ActorMovability movability) {
        this.type = type
        this.name = name
        this.config = config
        this.movability = movability
    }

    ActorSpec id(String id) {
        this.id = id
        return this
    }
}
