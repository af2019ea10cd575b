/*
 * Orders nodes so that each node comes after every node it depends on, using a depth-first walk
 * over a map from each node to its dependency list. sort clears and reuses the same output list
 * and in-progress set, so the list it returns is overwritten by the next call to sort.
 */
package com.apps.power.clean.security.master;

import android.support.v4.util.Pools;
import android.support.v4.util.SimpleArrayMap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class DependencyGraph<T>
{
  public final Pools.Pool<ArrayList<T>> listPool = new Pools.SimplePool<>(10);
  public final SimpleArrayMap<T, ArrayList<T>> dependencies = new SimpleArrayMap<>();
  private final ArrayList<T> sorted = new ArrayList<>();
  private final HashSet<T> visiting = new HashSet<>();

  private void visit(T node, ArrayList<T> result, HashSet<T> inProgress)
  {
    // Nodes already in the result are skipped, so a dependency shared by several nodes is emitted
    // once.
    if (!result.contains(node))
    {
      // Meeting a node again while it is still on the current path means there is a cycle. For
      // example, if A depends on B and B depends on A, the walk goes A, then B, then A again and
      // throws.
      if (inProgress.contains(node))
        throw new RuntimeException("This graph contains cyclic dependencies");
      inProgress.add(node);
      ArrayList<T> nodeDependencies = this.dependencies.get(node);
      if (nodeDependencies != null)
      {
        int size = nodeDependencies.size();
        for (int i = 0; i < size; i++)
          visit(nodeDependencies.get(i), result, inProgress);
      }
      inProgress.remove(node);
      result.add(node);
    }
  }

  public final ArrayList<T> sort()
  {
    this.sorted.clear();
    this.visiting.clear();
    int size = this.dependencies.size();
    for (int i = 0; i < size; i++)
      visit(this.dependencies.keyAt(i), this.sorted, this.visiting);
    return this.sorted;
  }

  public final void addNode(T node)
  {
    if (!this.dependencies.containsKey(node))
      this.dependencies.put(node, null);
  }

  /**
   * Returns null both for an unknown node and for a node added through addNode, because addNode
   * stores null as its list.
   */
  public final List getDependencies(T node)
  {
    return this.dependencies.get(node);
  }
}
