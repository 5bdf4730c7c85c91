/*
 * A suspend lambda that works as a predicate on a GroupDto: it yields true when the group is
 * non-null and never actually suspends. create copies the argument into a fresh instance, and
 * invoke runs that instance at once.
 */
package app.tasks;

import com.plugin.data.GroupDto;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

public final class GroupDtoCheck extends SuspendLambda implements Function2<Object, Object, Object> {
   public Object group;

   public GroupDtoCheck(int arity, Continuation completion) {
      super(arity, completion);
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      GroupDtoCheck check = new GroupDtoCheck(2, completion);
      check.group = value;
      return check;
   }

   @Override
   public final Object invoke(Object value, Object completion) {
      return ((GroupDtoCheck) this.create((GroupDto) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // If the value this is resumed with is a failure, its exception is rethrown before the
      // check.
      kotlin.ResultKt.throwOnFailure(result);
      // The Boolean is returned boxed as the lambda's result.
      return ((GroupDto) this.group) != null;
   }
}
