// Compile stand-in for an appcompat widget callback interface that WrappedDelegate implements (its method was stripped; none is called).
package i;

public interface L0_2 {
}
