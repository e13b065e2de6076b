// Stand-in for the task library's success listener (b.c.b.b.g.g): told the task's result once it has finished.
package b.c.b.b.g;

public interface g<TResult> {
    void c(TResult result);
}
