// Stand-in for the AndroidX activity result contract, named as the project calls it.
package b;

public abstract class a_2 {
}
