// Stand-in for the task library's failure listener (b.c.b.b.g.f_2): told why the task failed.
package b.c.b.b.g;

public interface f_2 {
    void d(Exception exception);
}
