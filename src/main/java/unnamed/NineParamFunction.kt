/*
 * Marker type with eight parameter types and result R; it declares no method.
 */
package unnamed

interface NineParamFunction<P1,P2,P3,P4,P5,P6,P7,P8,R>: Function<R> {

}
