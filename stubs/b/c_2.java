// Stand-in for the AndroidX contract that starts an activity for its result, named as the project calls it.
package b;

public class c_2 extends a_2 {
}
