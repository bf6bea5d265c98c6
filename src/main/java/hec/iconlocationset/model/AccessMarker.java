package hec.iconlocationset.model;

/**
 * Marker type used to reach the private constructor of PropertyForwarder.
 */
class AccessMarker {
}
