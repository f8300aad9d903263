// Stand-in for Brooklyn's Application (Brooklyn is not served): an entity at the top of a management context.
package brooklyn.entity

class Application extends Entity {
}
